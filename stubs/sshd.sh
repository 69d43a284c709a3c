#!/bin/sh
# Starts the test host, a local OpenSSH sshd on 127.0.0.1, for the tests and for a try of the
# example. Usage: stubs/sshd.sh DIR PORT. Makes the PEM RSA keys DIR/host_rsa and DIR/id_rsa once,
# lets DIR/id_rsa log in as any user, and leaves sshd running in the background with its PID in
# DIR/sshd.pid.
set -e
dir=$(realpath -m "$1")
mkdir -p "$dir" /run/sshd
for key in host_rsa id_rsa; do
    [ -f "$dir/$key" ] || ssh-keygen -q -t rsa -m PEM -N '' -f "$dir/$key"
done
/usr/sbin/sshd -f "$(dirname "$0")/sshd_config" -o Port="$2" -o HostKey="$dir/host_rsa" \
    -o AuthorizedKeysFile="$dir/id_rsa.pub" -o PidFile="$dir/sshd.pid"
