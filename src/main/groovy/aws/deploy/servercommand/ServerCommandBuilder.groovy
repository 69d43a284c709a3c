/*
 * Makes ServerCommands on one SSH connection, each on a new session of its own.
 */
package aws.deploy.servercommand

import ch.ethz.ssh2.Connection

class ServerCommandBuilder {
    final Connection connection

    ServerCommandBuilder(Connection connection) {
        this.connection = connection
    }

    ServerCommand create(String command) {
        return new ServerCommand(connection.openSession(), command)
    }
}
