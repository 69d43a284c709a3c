/*
 * The tests' host: this machine's sshd, started once by stubs/sshd.sh on a free port, and a project
 * made by Gradle's ProjectBuilder on which a plugin is applied and its deploy task run, as a build
 * would. Also makes the WAR and the runnable jar to deploy.
 */
package aws.deploy

import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.tools.ToolProvider

import org.gradle.api.Project
import org.gradle.testfixtures.ProjectBuilder

class TestHost {
    static final File keys = new File('target/sshd').absoluteFile
    static int port

    static synchronized void start() {
        if (port) return
        port = new ServerSocket(0).withCloseable { it.localPort }
        def process = ['sh', 'stubs/sshd.sh', keys.path, "$port"].execute()
        assert process.waitFor() == 0 : process.err.text
        addShutdownHook { ['kill', new File(keys, 'sshd.pid').text.trim()].execute().waitFor() }
    }

    static Project project(String pluginId, String extension, Map options) {
        start()
        Project project = ProjectBuilder.builder().build()
        project.pluginManager.apply(pluginId)
        def settings = [hosts: ['127.0.0.1'], port: port, user: System.getProperty('user.name'),
                        privateKeyFile: "$keys/id_rsa"] + options
        settings.each { option, value -> project.extensions.getByName(extension)[option] = value }
        return project
    }

    static void deploy(Project project, String taskName) {
        def task = project.tasks.getByName(taskName)
        task.actions.each { it.execute(task) }
    }

    static File war() {
        def war = new File('target/app.war')
        new ZipOutputStream(war.newOutputStream()).withCloseable {
            it.putNextEntry(new ZipEntry('index.html'))
            it << 'hello'
        }
        return war
    }

    static File runnableJar() {
        def dir = new File('target/hello')
        dir.mkdirs()
        new File(dir, 'Hello.java').text =
                'public class Hello { public static void main(String[] a) throws Exception { Thread.sleep(600000); } }'
        assert ToolProvider.systemJavaCompiler.run(null, null, null, "$dir/Hello.java") == 0
        def jar = new File(dir, 'hello.jar')
        def jarTool = java.util.spi.ToolProvider.findFirst('jar').get()
        assert jarTool.run(System.out, System.err, 'cfe', jar.path, 'Hello', '-C', dir.path, 'Hello.class') == 0
        return jar
    }
}
