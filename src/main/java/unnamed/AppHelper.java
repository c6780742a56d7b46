package unnamed;

/**
 * Kept by ArtApplication in appHelper. Nothing calls into it, so it holds nothing.
 */
public class AppHelper {
}
