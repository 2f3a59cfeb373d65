/*
 * Final class that only holds a logger obtained from LoggerProvider.
 */
package net.syvodor.snap.intelligence.logging;

import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

public final class IntelligenceLogging {
    private final Logger logger = LoggerProvider.getLogger();
}
