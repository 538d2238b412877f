#!/bin/sh
# Builds the app and runs its tests under Robolectric, with the stub API server running;
# arguments go to Maven.
set -e
cd "$(dirname "$0")"
mkdir -p target
java -Djava.awt.headless=true stubs/server/ApiServer.java > target/api-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
for i in $(seq 60); do grep -q "API server on" target/api-server.log && break; sleep 0.5; done
mvn -B -q test "$@"
