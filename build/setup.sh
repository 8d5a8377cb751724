#!/usr/bin/env bash
# Installs what a fresh Debian machine lacks for the build and the tests (run as root).
set -euo pipefail
cd "$(dirname "$0")/.."
export DEBIAN_FRONTEND=noninteractive
apt-get update
apt-get install -y --no-install-recommends aapt android-framework-res ffmpeg fonts-dejavu-core unzip maven
# CameraHelper's text filter names the device font /system/fonts/DroidSans.ttf: a copy of DejaVu Sans.
mkdir -p /system/fonts
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf /system/fonts/DroidSans.ttf
# Blob storage stand-in (Azurite), kept under target/node.
command -v npm >/dev/null || apt-get install -y --no-install-recommends nodejs npm
npm install --no-audit --no-fund --prefix target/node azurite@3.33.0
