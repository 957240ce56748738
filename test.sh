#!/usr/bin/env bash
# Builds the project and passes its tests against a throw-away PostgreSQL 15
# cluster on 127.0.0.1 (own data directory and free port), which is stopped at the end.
set -euo pipefail
cd "$(dirname "$0")"

PG_BIN=${PG_BIN:-/usr/lib/postgresql/15/bin}
PG_DIR=$(mktemp -d /tmp/w4bpm-pg.XXXXXX)
PG_PORT=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
chown postgres "$PG_DIR"
as_pg() { runuser -u postgres -- "$@"; }

stop_pg() {
  as_pg "$PG_BIN/pg_ctl" -D "$PG_DIR/data" -m fast stop >/dev/null 2>&1 || true
  rm -rf "$PG_DIR"
}
trap stop_pg EXIT

as_pg "$PG_BIN/initdb" -D "$PG_DIR/data" -U postgres --auth=trust -E UTF8 >/dev/null
as_pg "$PG_BIN/pg_ctl" -D "$PG_DIR/data" -l "$PG_DIR/postgres.log" -w \
  -o "-c listen_addresses=127.0.0.1 -c port=$PG_PORT -c unix_socket_directories=$PG_DIR" start >/dev/null
psql_w4() { psql -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -p "$PG_PORT" -U postgres "$@"; }
psql_w4 -d postgres -c "CREATE DATABASE w4bpm"
for schema in src/main/resources/sql/*.sql stubs/sql/*.sql; do
  [ -f "$schema" ] && psql_w4 -d w4bpm -f "$schema"
done

mvn -B --no-transfer-progress test -Dtest.jdbc.url="jdbc:postgresql://127.0.0.1:$PG_PORT/w4bpm?user=postgres" "$@"
