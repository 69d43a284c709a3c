/*
 * Stops the remote Tomcat service over SSH, using the service name from the plugin options and the
 * inherited command builder with sudo.
 */
package aws.deploy.program

import aws.deploy.AwsTomcatDeployPluginExtension

import ch.ethz.ssh2.Connection

class ServerProgramStopTomcat extends ServerProgram<AwsTomcatDeployPluginExtension> {
    final String tomcatServiceName

    ServerProgramStopTomcat(Connection connection, AwsTomcatDeployPluginExtension options) {
        super(connection, options)
        tomcatServiceName = options.tomcatServiceName
    }

    @Override
    protected void runProgram() {
        serviceStopTomcat()
    }

    private serviceStopTomcat() {
        // With a service name of tomcat8 this runs "sudo service tomcat8 stop".
        return serverCommandBuilder.create("service " + tomcatServiceName + " stop")
                .withMessage("Stopping Tomcat")
                .asSuper(true)
                .exec()
    }
}
