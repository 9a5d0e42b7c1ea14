/*
 * One cart entry: SKU, title, stock and featured flags, image address, quantity and its variants,
 * each set through a setter. Every field except the title also has a getter, so the title is read
 * through its public field.
 */
package app.complain;

import java.util.List;

public class CartItem extends BaseRecord {
    public String sku;
    public String title;
    /**
     * The flags and the quantity stay false and 0 until they are set.
     */
    public boolean inStock;
    public String imageUrl;
    public boolean featured;
    public int quantity;
    public List<Variant> variants;

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Keeps the list reference it is given; a null stays null.
     */
    public void setVariants(List<Variant> variants) {
        this.variants = variants;
    }

    public String getSku() {
        return sku;
    }

    public boolean isInStock() {
        return inStock;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isFeatured() {
        return featured;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<Variant> getVariants() {
        return variants;
    }
}
