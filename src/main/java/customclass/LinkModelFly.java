package customclass;

/**
 * Cached link preview of a feed row (kept per position by AdapterMainDashBoardStatus).
 */
public class LinkModelFly {
}
