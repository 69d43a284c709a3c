/*
 * Launches the deployed application jar in the background on a remote host over SSH, capturing its
 * output and process id; runProgram delegates to serviceStartJar, which sends one command without
 * asSuper.
 */
package aws.deploy.program

import aws.deploy.AwsServiceDeployPluginExtension

import ch.ethz.ssh2.Connection

class ServerProgramStartJar extends ServerProgram<AwsServiceDeployPluginExtension> {
    final int maxServerStartWaitTime
    String tomcatServiceName
    String tomcatLogFilePath
    String tomcatStartedText
    final String appContext
    final boolean pingServer

    ServerProgramStartJar(Connection connection, AwsServiceDeployPluginExtension options) {
        super(connection, options)
        appContext = options.appContext
        maxServerStartWaitTime = options.maxServerStartWaitTime
        pingServer = options.pingServer
    }

    @Override
    protected void runProgram() {
        serviceStartJar()
    }

    private serviceStartJar() {
        // For appContext app: runs ~/app.jar detached, sends stdout and stderr to app.log and the
        // background PID ($!) to app.pid, both relative to the remote working directory.
        serverCommandBuilder.create('nohup java -jar ~/' + appContext + '.jar > ' + appContext + '.log 2>&1 & echo $! > ' + appContext + '.pid')
                .withMessage("Starting Jar")
                .exec()
    }
}
