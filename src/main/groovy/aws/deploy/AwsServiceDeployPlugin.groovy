/*
 * Gradle plugin "aws-service-deploy": registers the awsServiceDeploy extension and the deployService
 * task, which stops the running jar, copies the new one and starts it.
 */
package aws.deploy

import aws.deploy.program.ServerProgramCopyNewJar
import aws.deploy.program.ServerProgramStartJar
import aws.deploy.program.ServerProgramStopJar

import org.gradle.api.Plugin
import org.gradle.api.Project

class AwsServiceDeployPlugin implements Plugin<Project> {
    @Override
    void apply(Project project) {
        def options = project.extensions.create('awsServiceDeploy', AwsServiceDeployPluginExtension)
        project.task('deployService').doLast {
            options.deploy([ServerProgramStopJar, ServerProgramCopyNewJar, ServerProgramStartJar])
        }
    }
}
