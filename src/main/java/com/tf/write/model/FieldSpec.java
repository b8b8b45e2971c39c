package com.tf.write.model;

/**
 * We use this class to store field properties so that they can be
 * passed back and forth from the insert field dialog.
 */
public class FieldSpec {
    // Field phases
    public static final int  PHASE_NONE = -1;
    public static final int  PHASE_BEGIN = 0;
    public static final int  PHASE_SEPARATE = 1;
    public static final int  PHASE_END = 2;

    // Field states
    public static final int  STATE_ON = 0;
    public static final int  STATE_OFF = 1;

    // Field Phase Names
    public static final String[] PHASE_NAMES = {
        "begin", "separate", "end"
    };
    // Field State Names
    public static final String[] STATE_NAMES = {
        "on", "off"
    };

    private int phase;
    private int state;
    private String instruction;
    private boolean locked;
    private String data;
    
    /**
     * A new spec starts in the begin phase, off, unlocked, with no instruction.
     */
    public FieldSpec() {
        instruction = null;
        phase = PHASE_BEGIN;
        state = STATE_OFF;
        locked = false;
    }

    public int getPhase() { return this.phase; }
    public int getKind() { return getPhase(); }
    public int getState() { return this.state; }
    public String getInstruction() { return this.instruction; }

    public void setPhase(int phase) { this.phase = phase; }
    public void setState(int state) { this.state = state; }
    public void setInstruction(String instruction) { this.instruction = instruction; }

    /** The data of the field (w:fldData), as the document gives it (base64). */
    public void setData(String data) { this.data = data; }
    public String getData() { return this.data; }

    @Override
    public String toString() {
        // Phase and state index the name arrays. PHASE_NONE (-1), or any phase outside 0..2 or
        // state outside 0..1, throws ArrayIndexOutOfBoundsException; the setters do not check.
        return this.instruction + " : " + PHASE_NAMES[this.phase] + " : " + STATE_NAMES[this.state];
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean b) {
        locked = b;
    }

    /**
     * Creates and returns a copy of this <code>FieldSpec</code> with the
     * same lock flag, phase, instruction, state and data.
     *
     * @return a copy of this <code>FieldSpec</code>
     */
    @Override
    public Object clone() {
        FieldSpec newSpec = new FieldSpec();

        newSpec.setLocked(this.isLocked());
        newSpec.setPhase(this.getPhase());

        // A null instruction stays null in the copy.
        if (this.getInstruction() != null)
            newSpec.setInstruction(new String(this.getInstruction()));

        newSpec.setState(this.getState());
        newSpec.setData(this.getData());

        return newSpec;
    }
}
