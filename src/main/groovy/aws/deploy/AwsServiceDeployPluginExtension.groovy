/*
 * Settings of the jar service deploy: the service's name and context, and the jar to copy.
 */
package aws.deploy

class AwsServiceDeployPluginExtension extends AwsDeployPluginExtension {
    String serviceName
    String appContext
    boolean useS3 = false
    String jarPath
    int maxServerStartWaitTime = 60
    boolean pingServer = false
}
