package nl.obbetix.custom.booking.model;

/**
 * Holds ten strings in fixed order. The fields are package-private, so classes in this package can
 * bypass the accessors.
 */
public final class TranslationRecord {
    String first,
            second,
            third,
            fourth,
            fifth,
            sixth,
            seventh,
            eighth,
            ninth,
            tenth;

    /**
     * Leaves all ten fields null, unlike ExtraFields, which starts its fields as empty strings.
     */
    public TranslationRecord() {
        super();
    }

    /**
     * Arguments are stored in parameter order. Since all ten are String, swapping two at a call
     * site compiles without any error.
     */
    public TranslationRecord(String first, String second, String third, String fourth,
                             String fifth, String sixth, String seventh, String eighth, String ninth, String tenth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
    }

    public final String getFirst() {
        return first;
    }

    public final void setFirst(String first) {
        this.first = first;
    }

    public final String getSecond() {
        return second;
    }

    public final void setSecond(String second) {
        this.second = second;
    }

    public final String getThird() {
        return third;
    }

    public final void setThird(String third) {
        this.third = third;
    }

    public final String getFourth() {
        return fourth;
    }

    public final void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public final String getFifth() {
        return fifth;
    }

    public final void setFifth(String fifth) {
        this.fifth = fifth;
    }

    public final String getSixth() {
        return sixth;
    }

    public final void setSixth(String sixth) {
        this.sixth = sixth;
    }

    public final String getSeventh() {
        return seventh;
    }

    public final void setSeventh(String seventh) {
        this.seventh = seventh;
    }

    public final String getEighth() {
        return eighth;
    }

    public final void setEighth(String eighth) {
        this.eighth = eighth;
    }

    public final String getNinth() {
        return ninth;
    }

    public final void setNinth(String ninth) {
        this.ninth = ninth;
    }

    public final String getTenth() {
        return tenth;
    }

    public final void setTenth(String tenth) {
        this.tenth = tenth;
    }
}
