#!/usr/bin/env bash
# Installs PostgreSQL when missing, starts it, creates the role and database that
# DBUtil and hibernate.cfg.xml name (ar / DB_PASSWORD / engar) and loads db/schema.sql.
set -euo pipefail
cd "$(dirname "$0")"
if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
if ! pg_lsclusters -h | grep -q .; then
    pg_createcluster "$(ls /usr/lib/postgresql | sort -n | tail -1)" main
fi
pg_lsclusters -h | while read -r ver cluster port status rest; do
    [ "$status" = online ] || pg_ctlcluster "$ver" "$cluster" start
done
psql_su() { su postgres -c "psql -v ON_ERROR_STOP=1 -qAt $*"; }
[ "$(psql_su "-c \"SELECT 1 FROM pg_roles WHERE rolname = 'ar'\"")" = 1 ] ||
    psql_su "-c \"CREATE ROLE ar LOGIN PASSWORD 'DB_PASSWORD'\""
[ "$(psql_su "-c \"SELECT 1 FROM pg_database WHERE datname = 'engar'\"")" = 1 ] ||
    psql_su "-c \"CREATE DATABASE engar OWNER ar\""
PGOPTIONS="-c client_min_messages=warning" PGPASSWORD=DB_PASSWORD psql -v ON_ERROR_STOP=1 -q -h localhost -U ar -d engar -f schema.sql
