#!/usr/bin/env bash
# Starts the server (eu.w4.bpm.w4suite.server.WFServer) with conf/ on the class path.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q --no-transfer-progress compile dependency:build-classpath \
  -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
exec java --add-opens java.base/java.lang=ALL-UNNAMED \
  -cp "conf:target/classes:$(cat target/classpath.txt)" eu.w4.bpm.w4suite.server.WFServer "$@"
