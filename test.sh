#!/usr/bin/env bash
# Sets up the database, then builds the program and runs its tests on a virtual display.
set -euo pipefail
cd "$(dirname "$0")"
bash db/setup.sh
if ! command -v xvfb-run >/dev/null; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q xvfb
fi
xvfb-run -a -s "-screen 0 1280x1024x24" mvn -B -ntp test
