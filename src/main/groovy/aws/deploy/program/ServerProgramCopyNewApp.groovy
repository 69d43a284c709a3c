/*
 * Places a WAR in Tomcat's webapps directory on the remote host, named <appContext>.war.
 * runProgram picks the source from useS3: the server downloads warPath itself with wget as
 * superuser, or the local warPath file is pushed by SCP.
 */
package aws.deploy.program

import aws.deploy.AwsTomcatDeployPluginExtension

import ch.ethz.ssh2.Connection

class ServerProgramCopyNewApp extends ServerProgram<AwsTomcatDeployPluginExtension> {

    final String tomcatPath
    final String appContext
    final String warPath
    final boolean useS3
    final String unixPermission = '0664'

    ServerProgramCopyNewApp(Connection connection, AwsTomcatDeployPluginExtension options) {
        super(connection, options)
        this.tomcatPath = options.tomcatPath
        this.appContext = options.appContext
        this.warPath = options.warPath
        this.useS3 = options.useS3
    }

    @Override
    protected void runProgram() {
        if (useS3) {
            this.downloadFromS3()
        } else {
            this.downloadFromBuildServer()
        }
    }

    private def downloadFromS3() {
        // Here warPath is a remote URL, quoted for the shell. For example, context "app" writes
        // <tomcatPath>/webapps/app.war.
        this.serverCommandBuilder.create("wget -qO " + options.tomcatPath + "/webapps/" + options.appContext + ".war \"" + options.warPath + "\"")
                .withMessage('Downloading New App')
                .asSuper(true)
                .exec()
    }

    private def downloadFromBuildServer() {
        System.out.println("Copying new app with permission: " + this.unixPermission)
        // Here warPath is a local file. SCP writes it into <tomcatPath>/webapps with mode 0664.
        this.connection.createSCPClient().put(
                options.warPath,
                options.appContext + ".war",
                options.tomcatPath + "/webapps",
                this.unixPermission
        )
    }

}
