#!/bin/sh
# Runs a command with the stand-in weather server (stubs/StandInServer.java) answering for
# api.ipma.pt and www.pridaria.pt on 127.0.0.1:443, then stops the server and exits with the
# command's status. Usage, from anywhere: stubs/with-server.sh <command...> (it runs in the repo root).
# Makes target/stub/: server.p12 (self-signed key for both hosts), trust.p12 (its certificate,
# PKCS12, password changeit), hosts (for -Djdk.net.hosts.file) and server.log.
cd "$(dirname "$0")/.." || exit 1
dir=target/stub
mkdir -p $dir
rm -f $dir/server.p12 $dir/trust.p12 $dir/server.crt
keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 30 -dname CN=api.ipma.pt \
    -ext san=dns:api.ipma.pt,dns:www.pridaria.pt -storetype PKCS12 -keystore $dir/server.p12 \
    -storepass changeit -keypass changeit || exit 1
keytool -exportcert -rfc -alias stub -keystore $dir/server.p12 -storepass changeit -file $dir/server.crt || exit 1
keytool -importcert -noprompt -alias stub -file $dir/server.crt -storetype PKCS12 -keystore $dir/trust.p12 \
    -storepass changeit || exit 1
echo "127.0.0.1 api.ipma.pt www.pridaria.pt" > $dir/hosts
java stubs/StandInServer.java $dir/server.p12 changeit > $dir/server.log 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
trap 'exit 130' INT TERM
tries=0
until grep -q "^ready" $dir/server.log; do
    tries=$((tries + 1))
    if ! kill -0 $pid 2>/dev/null || [ $tries -gt 120 ]; then
        echo "stand-in server did not start, see $dir/server.log" >&2
        cat $dir/server.log >&2
        exit 1
    fi
    sleep 1
done
"$@"
status=$?
kill $pid
wait $pid 2>/dev/null
trap - EXIT
exit $status
