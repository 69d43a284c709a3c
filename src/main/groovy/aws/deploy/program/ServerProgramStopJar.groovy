/*
 * Stops a Java application process on the server over the SSH connection. It first tries to read a
 * PID file named after the app context. If that read fails or returns nothing, it signals every
 * process whose command line matches the service name instead. Both paths send SIGTERM with
 * superuser rights.
 */
package aws.deploy.program

import aws.deploy.AwsServiceDeployPluginExtension

import ch.ethz.ssh2.Connection

class ServerProgramStopJar extends ServerProgram<AwsServiceDeployPluginExtension> {

    final String serviceName
    final String appContext

    ServerProgramStopJar(Connection connection, AwsServiceDeployPluginExtension options) {
        super(connection, options)
        this.serviceName = options.serviceName
        this.appContext = options.appContext
    }

    /**
     * The body of the program to run.
     */
    @Override
    protected void runProgram() {
        serviceStopJar()
    }

    /**
     * Stop the jar
     * Uses the PID file if present, else greps for any uses of the service name
     */
    private def serviceStopJar() {
        def pid = null
        // Any RuntimeException from reading the PID file is swallowed, leaving pid null so the
        // pattern fallback runs.
        try {
            pid = serverCommandBuilder.create("cat ${appContext}.pid").exec().getResult()
        } catch (RuntimeException e) { }
        if (pid) {
            return serverCommandBuilder.create("kill -15 $pid")
                    .withMessage("Stopping process using PID file: \"${pid}\"")
                    .asSuper(true)
                    .exec()
        } else {
            // pkill signals every matching process on the server but itself; the brackets around
            // the first character keep the pattern from matching the remote command line holding it.
            return serverCommandBuilder.create("pkill -15 -f \"${serviceName.replaceFirst(/^(.)/, '[$1]')}\"")
                    .withMessage("Stopping processes matching pattern: \"${serviceName}\"")
                    .asSuper(true)
                    .exec()
        }
    }
}
