#!/bin/bash
# Stops the lookup server that start.sh started (by its saved pid).
cd "$(dirname "$0")/../.."
[ -f target/lookup-server.pid ] || exit 0
kill "$(cat target/lookup-server.pid)" 2>/dev/null
rm -f target/lookup-server.pid
exit 0
