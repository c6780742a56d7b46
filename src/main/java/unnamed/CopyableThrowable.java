package unnamed;

/**
 * The self-referencing bound makes createCopy return the implementing exception's own type.
 */
public interface CopyableThrowable<T extends Throwable & CopyableThrowable<T>> {

	/**
	 * Creates a copy of {@code this} exception.
	 */
	T createCopy();

}
