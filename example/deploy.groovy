/*
 * Does Gradle's part for a try of the plugins: makes a project, applies the plugin named in a
 * settings file by its id, sets the plugin's extension from that file and runs the deploy task.
 * Usage: mvn -q test-compile exec:java -Dexec.args="example/deploy.groovy example/tomcat.groovy"
 */
import org.gradle.testfixtures.ProjectBuilder

def settings = new ConfigSlurper().parse(new File(args[0]).toURI().toURL())
def project = ProjectBuilder.builder().build()
project.pluginManager.apply(settings.plugin)
settings.each { name, value ->
    if (value instanceof Map) {
        value.each { option, setting -> project.extensions.getByName(name)[option] = setting }
    }
}
def task = project.tasks.getByName(settings.task)
task.actions.each { it.execute(task) }
println "Deployed by ${settings.task}"
