#!/usr/bin/env bash
# Build step: makes the key pair the backend stand-in (stubs/server) speaks TLS with inside a CONNECT
# tunnel, if it is missing. Its SAN names every host the app's code calls; the app's JVM trusts the same
# file through -Djavax.net.ssl.trustStore. Usage: build/keystore.sh [target-dir] (default target).
set -euo pipefail
target=${1:-target}
store="$target/stub-keystore.jks"
mkdir -p "$target"
[ -f "$store" ] && exit 0
hosts="api.example shop.example api.shop.example server.example test.example test.shop.example
  api.jisuapi.com gifts.example testtclg.example testserver.example testshop.example test.shop-backend.example
  test.giftshop.example app.giftshop.example localhost"
san=""
for h in $hosts; do san="${san:+$san,}dns:$h"; done
keytool -genkeypair -keystore "$store" -storepass changeit -keypass changeit -storetype JKS \
  -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=shop.example" -ext "SAN=$san" >/dev/null 2>&1
