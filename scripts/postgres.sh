#!/usr/bin/env bash
# Installs PostgreSQL if it is missing, starts it, and creates the role and the databases of
# application.properties (security, and security_test for the tests) if they don't exist.
set -euo pipefail
if ! command -v pg_ctlcluster >/dev/null; then
  apt-get update && apt-get install -y postgresql
fi
read -r version cluster port _ _ datadir _ < <(pg_lsclusters -h | head -n 1)
answers() { pg_isready -q -h localhost -p "$port"; }
if ! answers; then
  # A server that is starting or stopping gets a few seconds; a pid file that a server left behind
  # when its machine stopped may name a live process now, so it is cleared before the start.
  if pg_ctlcluster "$version" "$cluster" status >/dev/null; then sleep 10; fi
  if ! answers; then
    rm -f "$datadir/postmaster.pid"
    pg_ctlcluster "$version" "$cluster" start
  fi
fi
sql() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -tAc "$1"; }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname = 'security'")" = 1 ] || sql "CREATE ROLE security LOGIN PASSWORD 'security'"
for db in security security_test; do
  [ "$(sql "SELECT 1 FROM pg_database WHERE datname = '$db'")" = 1 ] || sql "CREATE DATABASE $db OWNER security"
done
