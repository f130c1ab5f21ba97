#!/bin/bash
# Stops what start.sh started: Parse Server and the PostgreSQL cluster, each by its process id.
cd "$(dirname "$0")"
if [ -f .run/parse.pid ]; then
  PID=$(cat .run/parse.pid)
  if kill "$PID" 2>/dev/null; then
    for i in $(seq 1 20); do kill -0 "$PID" 2>/dev/null || break; sleep 0.25; done
  fi
  rm -f .run/parse.pid
fi
if [ -f .pgdata/postmaster.pid ]; then
  PGPID=$(head -1 .pgdata/postmaster.pid)
  if kill -INT "$PGPID" 2>/dev/null; then
    for i in $(seq 1 40); do kill -0 "$PGPID" 2>/dev/null || break; sleep 0.25; done
  fi
fi
echo "backend stopped"
