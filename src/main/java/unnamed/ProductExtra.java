package unnamed;

import java.io.Serializable;

/**
 * The type of Product.extra, which nothing sets or reads.
 */
public class ProductExtra implements Serializable
{
}
