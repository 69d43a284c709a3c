package aws.deploy

import static org.junit.Assert.assertThrows

import com.sun.net.httpserver.HttpServer

import org.gradle.api.GradleException
import org.junit.Test

class AwsTomcatDeployPluginTest {
    static final File tomcat = new File('/var/lib/tomcat-stub')
    static final File deployedWar = new File(tomcat, 'webapps/app.war')

    /**
     * Groovy's map plus lets a test's options replace these defaults key by key, as with
     * tomcatStartedText and maxServerStartWaitTime below.
     */
    private static void deploy(Map options) {
        TestHost.deploy(TestHost.project('aws-tomcat-deploy', 'awsTomcatDeploy', [
                tomcatServiceName: 'tomcat-stub', tomcatPath: tomcat.path, appContext: 'app',
                tomcatLogFilePath: "$tomcat/logs/catalina.out", tomcatStartedText: 'Server startup in',
                maxServerStartWaitTime: 10] + options), 'deployTomcat')
    }

    @Test
    void deploysWarBySCPInPlaceOfOldAppAndLogs() {
        new File(tomcat, 'webapps/app').mkdirs()
        new File(tomcat, 'logs').mkdirs()
        new File(tomcat, 'logs/old.log').text = 'old'
        def war = TestHost.war()

        deploy(warPath: war.path)

        assert deployedWar.bytes == war.bytes
        assert !new File(tomcat, 'webapps/app').exists()
        // A new catalina.out must be the only thing left in logs, which also shows the start was
        // watched.
        assert new File(tomcat, 'logs').list() as List == ['catalina.out']
    }

    @Test
    void serverDownloadsWarWithWget() {
        def war = TestHost.war()
        // Port 0 takes a free port, which the URL below reads back from the server's address.
        def server = HttpServer.create(new InetSocketAddress('127.0.0.1', 0), 0)
        server.createContext('/app.war') { exchange ->
            exchange.sendResponseHeaders(200, war.length())
            exchange.responseBody.withCloseable { it << war.bytes }
        }
        server.start()
        // Removing an earlier copy means the assertion can only pass if this run downloaded the
        // WAR.
        deployedWar.delete()
        try {
            deploy(useS3: true, warPath: "http://127.0.0.1:${server.address.port}/app.war")
        } finally {
            server.stop(0)
        }
        assert deployedWar.bytes == war.bytes
    }

    @Test
    void startFailsOnExceptionInLogOrTimeout() {
        def broken = new File('target/broken.war')
        broken.text = 'no zip archive'
        def failure = assertThrows(GradleException) { deploy(warPath: broken.path) }
        assert failure.message == 'Failed to start server'

        long start = System.currentTimeMillis()
        failure = assertThrows(GradleException) {
            deploy(warPath: TestHost.war().path, tomcatStartedText: 'never written', maxServerStartWaitTime: 2)
        }
        assert failure.message == 'Failed to start server'
        // The elapsed time shows the wait of 2 seconds ran out before the failure.
        assert System.currentTimeMillis() - start >= 2000
    }

    @Test
    void commandWritingToStderrFailsTheDeploy() {
        def failure = assertThrows(RuntimeException) {
            deploy(warPath: TestHost.war().path, tomcatServiceName: 'no-such-service')
        }
        assert failure.message.contains('no-such-service: unrecognized service')
    }

    @Test
    void refusedKeyFailsTheDeploy() {
        def failure = assertThrows(GradleException) {
            // This key is not accepted for the user, so the connection fails before any program
            // runs.
            deploy(warPath: TestHost.war().path, privateKeyFile: "$TestHost.keys/host_rsa")
        }
        assert failure.message.startsWith('Authentication refused')
    }
}
