#!/bin/bash
# Starts the replacement lookup server (server.js) on 127.0.0.1:${LOOKUP_PORT:-8089}; pid in target/lookup-server.pid.
cd "$(dirname "$0")/../.."
mkdir -p target
PORT=${LOOKUP_PORT:-8089}
if curl -fs "http://127.0.0.1:$PORT/health" >/dev/null 2>&1; then echo "lookup server already up"; exit 0; fi
nohup node stubs/lookup-server/server.js > target/lookup-server.log 2>&1 &
echo $! > target/lookup-server.pid
for i in $(seq 1 100); do
  curl -fs "http://127.0.0.1:$PORT/health" >/dev/null 2>&1 && { echo "lookup server up on $PORT"; exit 0; }
  sleep 0.1
done
echo "lookup server did not start:"; cat target/lookup-server.log; exit 1
