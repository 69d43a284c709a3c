/*
 * Base class for steps run over one SSH connection: the constructor stores the options and builds
 * a command builder on that connection, and run() calls the subclass's runProgram().
 */
package aws.deploy.program

import aws.deploy.servercommand.ServerCommandBuilder

import ch.ethz.ssh2.Connection

class ServerProgram<T> {

    final T options
    final Connection connection
    final ServerCommandBuilder serverCommandBuilder

    ServerProgram(Connection connection, T options) {
        this.options = options
        this.connection = connection
        this.serverCommandBuilder = new ServerCommandBuilder(connection)
    }

    def run() {
        this.runProgram()
        // run() always returns null, so callers get no result value.
        null
    }

    protected void runProgram() { throw NotImplementedException() }

}
