/*
 * Runs deployService against the test host's sshd and checks that a deploy ends a process whose
 * command line names the jar, copies the jar into the home directory and starts it, and that a
 * second deploy replaces the started process. The cleanup after each test kills any pid left in
 * the file and deletes the jar, log and pid files.
 */
package aws.deploy

import org.junit.After
import org.junit.Test

class AwsServiceDeployPluginTest {
    static final File home = new File(System.getProperty('user.home'))
    static final File pidFile = new File(home, 'deploy-test.pid')

    @After
    void stopJar() {
        if (pidFile.exists()) ['kill', pidFile.text.trim()].execute().waitFor()
        ['jar', 'log', 'pid'].each { new File(home, "deploy-test.$it").delete() }
    }

    private static boolean alive(String pid) {
        return ['kill', '-0', pid].execute().waitFor() == 0
    }

    private static boolean within5Seconds(Closure<Boolean> condition) {
        // Polls up to 50 times at 100 ms, then checks once more, so a late success still counts.
        for (int wait = 0; wait < 50 && !condition(); wait++) sleep(100)
        return condition()
    }

    private static String startedPid() {
        assert within5Seconds { pidFile.text.trim() }
        return pidFile.text.trim()
    }

    @Test
    void stopsByPatternOrPidFileThenCopiesAndStartsJar() {
        def jar = TestHost.runnableJar()
        def project = TestHost.project('aws-service-deploy', 'awsServiceDeploy',
                [serviceName: 'deploy-test.jar', appContext: 'deploy-test', jarPath: jar.path])
        // The last argument becomes the shell's $0, so the command line names deploy-test.jar
        // without that file existing.
        def running = ['sh', '-c', 'sleep 600', 'deploy-test.jar'].execute()

        TestHost.deploy(project, 'deployService')
        // 143 is the shell's 128 plus SIGTERM's 15.
        assert running.waitFor() == 143
        assert new File(home, 'deploy-test.jar').bytes == jar.bytes
        def first = startedPid()
        assert alive(first)

        TestHost.deploy(project, 'deployService')
        def second = startedPid()
        assert second != first && alive(second)
        assert within5Seconds { !alive(first) }
    }
}
