/*
 * Deletes a previously deployed web app from a remote Tomcat installation over SSH by issuing one
 * shell command through the inherited command builder.
 */
package aws.deploy.program

import aws.deploy.AwsTomcatDeployPluginExtension

import ch.ethz.ssh2.Connection

class ServerProgramDeleteOldApp extends ServerProgram<AwsTomcatDeployPluginExtension> {
    final String tomcatPath
    final String appContext

    ServerProgramDeleteOldApp(Connection connection, AwsTomcatDeployPluginExtension options) {
        super(connection, options)
        tomcatPath = options.tomcatPath
        appContext = options.appContext
    }

    @Override
    protected void runProgram() {
        def appDir = options.tomcatPath + "/webapps/" + options.appContext
        // Removes both the expanded directory and its archive, e.g. /opt/tomcat/webapps/app and
        // /opt/tomcat/webapps/app.war; -f tolerates either being absent.
        serverCommandBuilder.create('rm -fr "' + appDir + '" "' + appDir + '.war"')
                .withMessage("Deleting old app")
                .asSuper(true)
                .exec()
    }
}
