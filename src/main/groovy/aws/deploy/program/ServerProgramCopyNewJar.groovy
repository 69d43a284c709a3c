/*
 * Uploads the local JAR at jarPath by SCP over the shared connection. It is stored as
 * <appContext>.jar in the remote "~/" directory with mode 0664.
 */
package aws.deploy.program

import aws.deploy.AwsServiceDeployPluginExtension

import ch.ethz.ssh2.Connection

class ServerProgramCopyNewJar extends ServerProgram<AwsServiceDeployPluginExtension> {

    final String appContext
    final String jarPath
    final boolean useS3
    final String unixPermission = '0664'

    ServerProgramCopyNewJar(Connection connection, AwsServiceDeployPluginExtension options) {
        super(connection, options)
        this.appContext = options.appContext
        this.useS3 = options.useS3
        this.jarPath = options.jarPath
    }

    @Override
    protected void runProgram() {
        // Only the SCP upload runs, whatever useS3 holds.
        this.downloadFromBuildServer()
    }

    private def downloadFromBuildServer() {
        System.out.println("Copying new app with permission: " + this.unixPermission)
        this.connection.createSCPClient().put(
                this.jarPath,
                this.appContext + ".jar",
                "~/",
                this.unixPermission
        )
    }

}
