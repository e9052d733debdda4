package customclass;

/**
 * Cached link preview of a feed row (kept per position by AdapterMainDashBoard).
 */
public class LinkModel {
}
