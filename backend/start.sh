#!/bin/bash
# Starts the local backend: a PostgreSQL cluster of its own (backend/.pgdata, port 54329)
# and Parse Server (http://127.0.0.1:1337/parse). Run as root. Safe to run again: if both run, it returns.
set -e
cd "$(dirname "$0")"
DIR=$(pwd)
PGDATA="$DIR/.pgdata"
RUN="$DIR/.run"
PGPORT=54329
PARSE=http://127.0.0.1:1337/parse

healthy() { curl -sf "$PARSE/health" >/dev/null 2>&1; }

if healthy && [ -f "$RUN/parse.pid" ] && kill -0 "$(cat "$RUN/parse.pid")" 2>/dev/null; then
  echo "backend already running on $PARSE"; exit 0
fi

if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1 || ! ls /usr/share/postgresql/*/extension/postgis.control >/dev/null 2>&1; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends postgresql postgresql-postgis
fi
PGBIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
as_pg() { runuser -u postgres -- "$@"; }

mkdir -p "$RUN"
if [ ! -f "$PGDATA/PG_VERSION" ]; then
  mkdir -p "$PGDATA" && chown postgres:postgres "$PGDATA" && chmod 700 "$PGDATA"
  as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres -A trust -E UTF8 >/dev/null
fi
if ! as_pg "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
  as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$PGDATA/server.log" -w \
    -o "-p $PGPORT -c listen_addresses=127.0.0.1 -c unix_socket_directories=$PGDATA" start >/dev/null
fi
PSQL=(env PGOPTIONS="-c client_min_messages=warning" "$PGBIN/psql" -h 127.0.0.1 -p $PGPORT -U postgres -qtA)
if [ "$(as_pg "${PSQL[@]}" -c "SELECT 1 FROM pg_database WHERE datname='parse'")" != 1 ]; then
  as_pg "${PSQL[@]}" -c "CREATE DATABASE parse"
fi
as_pg "${PSQL[@]}" -d parse -c "CREATE EXTENSION IF NOT EXISTS postgis" >/dev/null

if [ ! -d node_modules ]; then npm ci --no-audit --no-fund; fi

if ! healthy; then
  if [ -f "$RUN/parse.pid" ] && kill -0 "$(cat "$RUN/parse.pid")" 2>/dev/null; then kill "$(cat "$RUN/parse.pid")"; sleep 1; fi
  nohup node index.js >"$RUN/parse.log" 2>&1 &
  echo $! >"$RUN/parse.pid"
  for i in $(seq 1 60); do
    healthy && break
    if ! kill -0 "$(cat "$RUN/parse.pid")" 2>/dev/null; then cat "$RUN/parse.log"; echo "Parse Server failed to start"; exit 1; fi
    sleep 0.5
  done
  healthy || { tail -20 "$RUN/parse.log"; echo "Parse Server not healthy"; exit 1; }
fi
echo "backend running on $PARSE (PostgreSQL on 127.0.0.1:$PGPORT)"
