// Settings for example/deploy.groovy: a jar service by SCP on this machine's test host, started by:
// bash stubs/sshd.sh /tmp/deploy-try 2222
plugin = 'aws-service-deploy'
task = 'deployService'
awsServiceDeploy {
    hosts = ['127.0.0.1']
    port = 2222
    user = 'root'
    privateKeyFile = '/tmp/deploy-try/id_rsa'
    serviceName = 'hello.jar'
    appContext = 'hello'
    jarPath = '/tmp/hello.jar'
}
