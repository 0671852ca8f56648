package in.netcore.smartechfcm;

public class Item
{
    public String key;
    public String value;
    public Long expiresAt=-1L;
    public int priority=-1;

    public Item(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public Long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(Long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public Item(String key, String value, long expiry, Integer priority)
    {
        this.key = key;
        this.value = value;
        this.expiresAt=expiry;
        this.priority=priority;
    }

}
