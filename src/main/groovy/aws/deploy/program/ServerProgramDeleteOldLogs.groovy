/*
 * Empties the remote Tomcat logs directory over SSH with one rm command sent through the inherited
 * command builder.
 */
package aws.deploy.program

import aws.deploy.AwsTomcatDeployPluginExtension

import ch.ethz.ssh2.Connection

class ServerProgramDeleteOldLogs extends ServerProgram<AwsTomcatDeployPluginExtension> {
    String tomcatPath
    String appContext

    ServerProgramDeleteOldLogs(Connection connection, AwsTomcatDeployPluginExtension options) {
        super(connection, options)
    }

    @Override
    protected void runProgram() {
        // The unquoted glob is expanded by the remote shell; without -r, subdirectories of logs
        // are left in place.
        serverCommandBuilder.create('rm -f ' + options.tomcatPath + '/logs/*')
                .withMessage("Deleting old logs")
                .asSuper(true)
                .exec()
    }
}
