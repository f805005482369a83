/*
 * Stand-in for the platform core library's REST argument bean: four values, sent as dto1 to dto4.
 */
package ixrano.platform6.core.rest.msg;

public class Muti4Bean<T1, T2, T3, T4> extends Muti3Bean<T1, T2, T3> {

    private T4 dto4;

    public Muti4Bean() {
    }

    public Muti4Bean(T1 dto1, T2 dto2, T3 dto3, T4 dto4) {
        super(dto1, dto2, dto3);
        this.dto4 = dto4;
    }

    public T4 getDto4() {
        return dto4;
    }

    public void setDto4(T4 dto4) {
        this.dto4 = dto4;
    }
}
