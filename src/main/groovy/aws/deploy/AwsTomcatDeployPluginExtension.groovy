/*
 * Settings of the Tomcat deploy: where Tomcat and the app live, where the WAR comes from, and how
 * its start is watched.
 */
package aws.deploy

class AwsTomcatDeployPluginExtension extends AwsDeployPluginExtension {
    String tomcatPath
    String appContext
    String warPath
    boolean useS3 = false
    String tomcatServiceName
    int maxServerStartWaitTime = 60
    String tomcatLogFilePath
    String tomcatStartedText
    boolean pingServer = false
    String pingProtocol
    String pingPath
}
