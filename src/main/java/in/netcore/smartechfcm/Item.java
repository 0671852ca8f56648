/*
 * A mutable key/value record with a row id and status; the two-argument constructor leaves both at
 * -1, and the four-argument constructor sets them from its arguments.
 */
package in.netcore.smartechfcm;

public class Item
{
    public String key;
    public String value;
    public Long rowId=-1L;
    public int status=-1;

    public Item(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public Item(String key, String value, long rowId, Integer status)
    {
        this.key = key;
        this.value = value;
        this.rowId=rowId;
        this.status=status;
    }

}
