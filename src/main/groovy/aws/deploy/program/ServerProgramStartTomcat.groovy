/*
 * Starts Tomcat as a system service over the SSH connection and waits for it to come up by reading
 * its log file again and again. runProgram issues the service start command with superuser rights,
 * then watchLog polls the log until it contains the configured started text. It fails the build
 * with a GradleException when the log shows "Exception" or "Fatal" or the wait runs out. Settings
 * are copied from the plugin extension into final fields at construction.
 */
package aws.deploy.program

import aws.deploy.AwsTomcatDeployPluginExtension

import ch.ethz.ssh2.Connection

import org.gradle.api.GradleException

class ServerProgramStartTomcat extends ServerProgram<AwsTomcatDeployPluginExtension> {

    /**
     * Seconds to wait for startup; each poll sleeps two seconds, so watchLog halves this to get
     * the number of polls.
     */
    final int maxServerStartWaitTime
    final String tomcatServiceName
    final String tomcatLogFilePath
    final String tomcatStartedText
    final boolean pingServer

    ServerProgramStartTomcat(Connection connection, AwsTomcatDeployPluginExtension options) {
        super(connection, options)
        this.maxServerStartWaitTime = options.maxServerStartWaitTime
        this.tomcatServiceName = options.tomcatServiceName
        this.tomcatLogFilePath = options.tomcatLogFilePath
        this.tomcatStartedText = options.tomcatStartedText
        this.pingServer = options.pingServer
    }

    /**
     * The body of the program to run.
     */
    @Override
    protected void runProgram() {
        serviceStartTomcat()
        watchLog()
        if (pingServer) {
            pingServer(null)
        }
    }

    private def serviceStartTomcat() {
        return serverCommandBuilder.create("service "+ tomcatServiceName +" start")
                .withMessage("Starting Tomcat")
                .asSuper(true).exec()
    }

    // Polls the log every two seconds until the started text or a failure shows up
    private def watchLog() {
        System.out.println("Watching logs for startup: \"${tomcatStartedText}\"")

        String logText = null
        int loopCount = 0
        // The halving is a decimal division, so 60 gives 30 polls and 61 gives 31 (loopCount up to
        // 30 < 30.5); a wait of 0 skips polling and fails at once.
        for (; loopCount < maxServerStartWaitTime / 2; loopCount++) {
            System.out.print(".")
            System.out.flush()
            logText = getLogText()

            // The failure check runs before the started check, so a log holding both the started
            // text and "Exception" counts as a failure.
            def tomcatStartupFailure = logText.contains("Exception") || logText.contains("Fatal")
            if (tomcatStartupFailure) {
                break
            }

            if (logText.contains(tomcatStartedText)) {
                System.out.println()
                return
            }
            sleep(2000)
        }
        // Reached on failure or timeout; the last log read is printed so the cause shows before
        // the build fails.
        System.out.println()
        System.out.println(logText)
        throw new GradleException("Failed to start server")
    }

    private String getLogText() {
        // The whole file is read as superuser on every poll, so each check scans the full log.
        return serverCommandBuilder.create("cat " + tomcatLogFilePath)
                .asSuper(true).exec().result
    }

    private def pingServer(String host) {
        // A null host returns without sending any request.
        if (host == null) return
        new URL("${options.pingProtocol}://${host}${options.pingPath}").getText()
        return watchLog()
    }
}
