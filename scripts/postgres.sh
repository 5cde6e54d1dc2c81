#!/usr/bin/env bash
# Installs PostgreSQL if it is missing, starts it, and creates the role and the databases of
# application.properties (security, and security_test for the tests) if they don't exist.
set -euo pipefail
if ! command -v pg_ctlcluster >/dev/null; then
  apt-get update && apt-get install -y postgresql
fi
read -r version cluster _ < <(pg_lsclusters -h | head -n 1)
pg_ctlcluster "$version" "$cluster" status >/dev/null || pg_ctlcluster "$version" "$cluster" start
sql() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -tAc "$1"; }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname = 'security'")" = 1 ] || sql "CREATE ROLE security LOGIN PASSWORD 'security'"
for db in security security_test; do
  [ "$(sql "SELECT 1 FROM pg_database WHERE datname = '$db'")" = 1 ] || sql "CREATE DATABASE $db OWNER security"
done
