/*
 * What both deploy extensions need to reach their servers, and the deploy run that uses it: for each
 * host one SSH connection, authenticated by private key, on which the given programs run in order.
 */
package aws.deploy

import ch.ethz.ssh2.Connection

import org.gradle.api.GradleException

class AwsDeployPluginExtension {
    List<String> hosts = []
    int port = 22
    String user
    String privateKeyFile

    void deploy(List<Class> programs) {
        hosts.each { String host ->
            Connection connection = new Connection(host, port)
            try {
                connection.connect()
                if (!connection.authenticateWithPublicKey(user, new File(privateKeyFile), null)) {
                    throw new GradleException("Authentication refused for ${user}@${host}")
                }
                programs.each { it.newInstance(connection, this).run() }
            } finally {
                connection.close()
            }
        }
    }
}
