#!/usr/bin/env bash
# Builds the app and runs all tests, with Azurite (blob storage) started on loopback for the run.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -x target/node/node_modules/.bin/azurite-blob ] || { echo "Azurite is missing: run build/setup.sh first" >&2; exit 1; }
export AZURITE_BLOB_PORT=${AZURITE_BLOB_PORT:-10000}
target/node/node_modules/.bin/azurite-blob --inMemoryPersistence --blobHost 127.0.0.1 \
  --blobPort "$AZURITE_BLOB_PORT" --skipApiVersionCheck --loose --silent >target/azurite.log 2>&1 &
azurite=$!
trap 'kill $azurite 2>/dev/null || true' EXIT
mvn -B test "$@"
