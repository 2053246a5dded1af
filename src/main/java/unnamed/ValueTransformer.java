/*
 * Maps one int to another; implementations define the mapping.
 */
package unnamed;

/**
 * 值转换器
 * 
 */
public abstract interface ValueTransformer {

	public abstract int transform(int input);
}
