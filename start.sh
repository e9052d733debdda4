#!/usr/bin/env bash
# Start command: builds, starts the backend replacement (stubs/backend) on port 8080, runs the app
# from its launcher activity under Robolectric (src/test/java/run/AppRunner.java), printing each
# screen it reaches, and stops the server at the end. Screenshots go to target/screens (x86_64).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -DexcludeTypes=aar -Dmdep.outputFile=target/run.classpath
CP="target/test-classes:target/classes:$(cat target/run.classpath)"
java -cp "$CP" backend.BackendServer 8080 &
SERVER=$!
trap 'kill $SERVER' EXIT
until (exec 3<>/dev/tcp/localhost/8080) 2>/dev/null; do sleep 0.2; done
java -Drobolectric.usePreinstrumentedJars=false -cp "$CP" run.AppRunner
