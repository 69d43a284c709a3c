/*
 * Collects what an SSH session produced (exit status, exit signal, all stdout text and all stderr
 * text), reading everything once in the constructor. Stdout is drained to its end before stderr is
 * read.
 */
package aws.deploy.servercommand

import ch.ethz.ssh2.Session
import ch.ethz.ssh2.StreamGobbler

class ServerCommandResult {
    final Session session
    final Integer exitStatus
    final String exitSignal
    final String result
    final String error

    ServerCommandResult(Session session) {
        this.session = session
        exitStatus = session.exitStatus
        exitSignal = session.exitSignal
        result = getOutput(getStdReader())
        error = getOutput(getErrReader())

        // Any output on stderr is treated as a failure
        if (error.size() > 0) {
            throw new RuntimeException(error)
        }
    }

    private String getOutput(BufferedReader bufferedReader) {
        StringBuilder response = new StringBuilder()
        String line = null
        // Each line gets a trailing newline, so output "a\r\nb" becomes "a\nb\n", and an empty
        // stream gives "".
        while ((line = bufferedReader.readLine()) != null) {
            response.append(line).append("\n")
        }
        return response.toString()
    }

    private BufferedReader getStdReader() {
        return new BufferedReader(new InputStreamReader(new StreamGobbler(session.getStdout())))
    }

    private BufferedReader getErrReader() {
        return new BufferedReader(new InputStreamReader(new StreamGobbler(session.getStderr())))
    }
}
