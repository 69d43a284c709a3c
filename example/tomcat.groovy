// Settings for example/deploy.groovy: a WAR by SCP into the Tomcat stand-in on this machine's
// test host, started by: bash stubs/sshd.sh /tmp/deploy-try 2222
plugin = 'aws-tomcat-deploy'
task = 'deployTomcat'
awsTomcatDeploy {
    hosts = ['127.0.0.1']
    port = 2222
    user = 'root'
    privateKeyFile = '/tmp/deploy-try/id_rsa'
    tomcatServiceName = 'tomcat-stub'
    tomcatPath = '/var/lib/tomcat-stub'
    tomcatLogFilePath = '/var/lib/tomcat-stub/logs/catalina.out'
    tomcatStartedText = 'Server startup in'
    maxServerStartWaitTime = 20
    appContext = 'hello'
    warPath = '/tmp/hello.war'
}
