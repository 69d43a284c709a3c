/*
 * Gradle plugin "aws-tomcat-deploy": registers the awsTomcatDeploy extension and the deployTomcat
 * task, which stops Tomcat, deletes the old app and logs, copies the new WAR and starts Tomcat.
 */
package aws.deploy

import aws.deploy.program.ServerProgramCopyNewApp
import aws.deploy.program.ServerProgramDeleteOldApp
import aws.deploy.program.ServerProgramDeleteOldLogs
import aws.deploy.program.ServerProgramStartTomcat
import aws.deploy.program.ServerProgramStopTomcat

import org.gradle.api.Plugin
import org.gradle.api.Project

class AwsTomcatDeployPlugin implements Plugin<Project> {
    @Override
    void apply(Project project) {
        def options = project.extensions.create('awsTomcatDeploy', AwsTomcatDeployPluginExtension)
        project.task('deployTomcat').doLast {
            options.deploy([ServerProgramStopTomcat, ServerProgramDeleteOldApp, ServerProgramDeleteOldLogs,
                            ServerProgramCopyNewApp, ServerProgramStartTomcat])
        }
    }
}
