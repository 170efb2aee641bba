/*
 * Holds the descriptive fields of one asset (name, type, address, coordinates, value, status,
 * label, description, weight and children) and lets listeners be registered on it. Values come in
 * through the constructor or the protected setters and are read back through the AssetInfo
 * getters. toHashtable packs six of them into a Hashtable keyed by the class's decoded string
 * table, with coordinates scaled to integer tenths. Equality and hashing use the same seven string
 * fields, so the two stay consistent.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class CoreAssetInfo implements AssetInfo {
    
    /**
     * Fields keep their initializers: empty strings, zero coordinates and weight, and an empty
     * children Vector.
     */
    public CoreAssetInfo() {
        // Default is to do nothing here.
    }
    
    /**
     * Description, status, label, weight and children are not set here and keep their defaults.
     */
    public CoreAssetInfo(String name, String type, String address, float latitude, 
            float longitude, String value) {
        
        this.name = name;
        this.type = type;
        this.address = address;
        
        this.latitude = latitude;
        this.longitude = longitude;
        this.value = value;
    }
    
    protected Hashtable toHashtable() {
        // Hashtable rejects null keys and values, so this throws NullPointerException if name,
        // type, address or value was set to null.
        Hashtable hashtable = new Hashtable();
        hashtable.put(strings[2], name);
        hashtable.put(strings[3], type);
        hashtable.put(strings[5], address);
        // Coordinates go in as tenths truncated toward zero: a latitude of 60.17 becomes 601.7 and
        // then 601, and -24.96 becomes -249.
        hashtable.put(strings[1], (int) (latitude * 10));
        hashtable.put(strings[0], (int) (longitude * 10));
        hashtable.put(strings[4], value);
        return hashtable;
    }
    
    protected void setWeight(float weight) {
        this.weight = weight;
    }
    
    protected void setName(String name) {
        this.name = name;
    }
    
    protected void setType(String type) {
        this.type = type;
    }
    
    protected void setDescription(String description) {
        this.description = description;
    }
    
    protected void setAddress(String address) {
        this.address = address;
    }
    
    protected void setStatus(String status) {
        this.status = status;
    }
    
    /**
     * The int is widened to float and stored without rescaling.
     */
    protected void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    protected void setLongitude(int longitude) {
        this.longitude = longitude;
    }
    
    protected void setValue(String value) {
        this.value = value;
    }
    
    /**
     * The Vector is kept by reference, not copied, so later changes by the caller show through
     * getChildren.
     */
    protected void setChildren(Vector children) {
        this.children = children;
    }
    
    /**
     * Remove a listener from this asset.
     */
    @Override
    public void removeListener(Listener listener) {
        // Vector.remove drops only the first matching entry; removing a listener that was never
        // added does nothing.
        listeners.remove(listener);
    }
    
    /**
     * Add a listener to this asset.
     */
    @Override
    public void addListener(Listener listener) {
        // Duplicates are not checked, so adding the same listener twice registers it twice.
        listeners.add(listener);
    }

    @Override
    public Vector getChildren() {
        // Returns the internal Vector itself, so callers can change this asset's children.
        return children;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public float getLatitude() {
        return latitude;
    }

    @Override
    public float getLongitude() {
        return longitude;
    }
    
    @Override
    public String getValue() {
        return value;
    }

    @Override
    public float getWeight() {
        return weight;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) 
            return true;
        // instanceof also accepts subclasses, and returns false for null.
        if (!(o instanceof CoreAssetInfo)) 
            return false;

        CoreAssetInfo other = (CoreAssetInfo) o;
        // Each field pair matches when both are null or both are equal; latitude, longitude,
        // weight and children are not compared.
        if (name != null ? !name.equals(other.name) : other.name != null) 
            return false;
        if (description != null ? !description.equals(other.description) : other.description != null) 
            return false;
        if (type != null ? !type.equals(other.type) : other.type != null) 
            return false;
        if (status != null ? !status.equals(other.status) : other.status != null) 
            return false;
        if (value != null ? !value.equals(other.value) : other.value != null) 
            return false;
        if (address != null ? !address.equals(other.address) : other.address != null) 
            return false;
        if (label != null ? !label.equals(other.label) : other.label != null) 
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        // Folds the same seven fields as equals with multiplier 29, a null field counting as zero;
        // an instance left at its defaults hashes to 0, since every one of these strings is empty
        // and "".hashCode() is 0.
        return 29 * (29 * (29 * (29 * (29 * (29 * (name != null ? name.hashCode() : 0) + 
                (type != null ? type.hashCode() : 0)) + 
                (description != null ? description.hashCode() : 0)) + 
                (address != null ? address.hashCode() : 0)) +
                (status != null ? status.hashCode() : 0)) +
                (label != null ? label.hashCode() : 0)) +
                (value != null ? value.hashCode() : 0);
    }    
    
    /** A description is an optional field that may contain additional information. */
    private String description = "";
    
    /** The type of the asset. */
    private String type = "";
    
    /** Name of the asset. */
    private String name = "";
    
    /** The address of the asset. */
    private String address = "";
    
    /** The latitude of the asset. */
    private float latitude = 0F;
    
    /** The longitude of the asset. */
    private float longitude = 0F;
    
    /** The weight of this asset. */
    private float weight = 0F;
    
    /** The children belonging to the unit. */
    private Vector children = new Vector();
    
    /** The status of the asset. */
    private String status = "";
    
    /** An optional label of the asset. */
    private String label = "";
    
    /** Value of the asset. */
    private String value = "";
    
    /** Registered listeners. */
    private Vector listeners = new Vector();
    
    /** Encoded string constants, decoded when the class is loaded. */
    private static final String[] strings = new String[6];
    
    static {
        /* 0 */ strings[0] = strings__("");
        /* 1 */ strings[1] = strings__("");
        /* 2 */ strings[2] = strings__("");
        /* 3 */ strings[3] = strings__("");
        /* 4 */ strings[4] = strings__("");
        /* 5 */ strings[5] = strings__("");
    }

    /** Decodes a string constant by XOR-ing each char with a key picked by its position. */
    private static String strings__(String s) { char[] c = s.toCharArray(); for (int i = 0; i < c.length; i++) { switch (i % 5) { case 0: c[i] ^= 0x4e; break; case 1: c[i] ^= 0x29; break; case 2: c[i] ^= 0x2e; break; case 3: c[i] ^= 0x72; break; default: c[i] ^= 0x41; break; } } return new String(c).intern(); }
}
