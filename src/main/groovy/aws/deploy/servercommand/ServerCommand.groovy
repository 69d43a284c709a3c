/*
 * Wraps one shell command on an SSH session with an optional progress message and sudo prefix;
 * configure it by chaining, then call exec once, since exec closes the session.
 */
package aws.deploy.servercommand

import ch.ethz.ssh2.Session

class ServerCommand {
    final Session session
    final String command
    String message
    boolean sudo = false

    // Sets whether the command is prefixed with sudo and returns this command for chaining
    public def asSuper = { boolean sudo ->
        this.sudo = sudo
        return this
    }

    ServerCommand(Session session, String command) {
        this.session = session
        this.command = command
    }

    ServerCommand withMessage(String message) {
        this.message = message
        return this
    }

    ServerCommandResult exec() {
        if (message) {
            System.out.println(message)
        }

        try {
            // A null command executes nothing, yet a result is still read from the session.
            if (command != null) {
                session.execCommand((sudo ? "sudo " : "") + command)
            }

            // The result is built before close because its constructor reads the session's streams
            // and exit status.
            return new ServerCommandResult(session)
        } finally {
            session.close()
        }
    }
}
