package com.tf.write.model;

/**
 * <code>A StoryFragment</code> contains a type representing
 *	start tag, end tag or content
 *  join type;
 *	story
 *	text contents
 *  length of the text 
 */
public class StoryFragment {


  /**
   * Identifies a start tag.
   */
  public static final short START_TAG = 1;

  /**
   * Identifies an end tag.
   */
  public static final short END_TAG = 2;

  /**
   * Identifies the fragment contains content.
   */
  public static final short CONTENT = 3;

  /**
   * Join type: joined with the previous fragment.
   */
  public static final short JOIN_PREVIOUS = 4;

  /**
   * Join type: joined with the next fragment.
   */
  public static final short JOIN_NEXT = 5;

    /**
   * Join type: originating fragment (the default).
   */
  public static final short ORIGINATE = 6;

  /**
   * Join type: fracture.
   */
  public static final short FRACTURE = 7;


  /**
   * Which story this content is coming from.
   * This is stored as a AttributeSet2.
   */
   private AttributeSet2 story;

  /**
   * The offset of this element.
   **/
   private int offset;

  /**
   * The length corresponding to this fragment.
   **/
   private int length;

  /**
   * The type of this fragment.
   **/
   private short type;

  /**
   * The join type of the fragment.
   **/
   private short joinType;

  /**
   * The characters in the current content
   * fragment.
   **/
   private char[] text;

  /**
   * Create a fragment of the given type at the given offset, without text.
   */
  public StoryFragment(AttributeSet2 story, 
	       short type, 
           int offset) {
    // The fragment has no text and a length of 0.
    this(story, type, null, 0, offset);
  }

  /**
   * Create a fragment of the given type at offset 0, without text.
   */
  public StoryFragment(AttributeSet2 story, 
	       short type) {
    this(story, type, null, 0, 0);
  }


   public StoryFragment(AttributeSet2 story, 
	      short type, 
	      char[] content, 
          int length,
          int offset){
    // Every fragment starts with the join type ORIGINATE. The text array is stored as passed and
    // is not copied.
    this.story    = story;
    this.type     = type;
    this.text    = content;
	this.length   = length;
	this.offset   = offset;
    this.joinType = ORIGINATE;
   }

   public void setType(short type) {
     this.type = type;
   }
   
   public short getType() {
     return type;
   }

   public void setJoinType(short joinType) {
     this.joinType = joinType;
   }

   public short getJoinType() {
     return joinType;
   }
   
   public AttributeSet2 getStory() {
     return story;
   }

   public char[] getText() {
     return text;
   }

   /**
    * Returns the length as it was passed in, which is not derived from the text array.
    */
   public int getLength() {
     return length;
   }

   public int getOffset() {
     return offset;
   }

   public String toString() {
     // An unknown value prints as "??", and so does a join constant stored as the type.
     String type = "??", joinType = "??";
     switch(this.type) {
     case START_TAG:
       type = "StartTag";
       break;
     case END_TAG:
       type = "EndTag";
       break;
     case CONTENT:
       type = "Content";
       break;
     default:
       break;
     }
     switch (this.joinType) {
     case JOIN_PREVIOUS:
       joinType = "JoinPrevious";
       break;
     case JOIN_NEXT:
       joinType = "JoinNext";
       break;
     case ORIGINATE:
       joinType = "Originate";
       break;
     case FRACTURE:
       joinType = "Fracture";
       break;
     default:
       break;
     }
     String s = null;
     if (this.text == null)
       s = "null";
     else
       s = new String(this.text);
     // For example, text "ab", length 2 and offset 0 give "Content:Originate::[ab]:2:0:" followed
     // by the story.
     return type + ":" + joinType + ":" + ":[" +
       s + "]:" + this.getLength() + ":" +
       this.getOffset() + ":" +
       this.getStory();
   }
}
