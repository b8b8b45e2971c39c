/*
 * Translates the recognised keys of an attribute set into a ParagraphProperties object created on
 * first use. That object is attached to the owner's output, which is then filed in a holder chosen
 * by the owner's mode. visitAttributes drives the whole process: it starts a new PropertyContainer
 * result on the owner, dispatches each key by identity to one apply method, pushes the result up,
 * and resets the collector. Attribute sets whose runtype is 7 are skipped before anything is
 * started.
 */
package com.tf.write.model;

import java.util.Enumeration;

class PropertyCollector extends AttributeVisitor
{

 final PropertyOwner owner;
 PropertyCollector(  PropertyOwner owner){
  super(owner, null);
  this.owner = owner;
 }
 /**
  * Created lazily, so a visit that matches only keys whose handlers never touch the collector
  * leaves it null, and no properties are set on the output.
  */
 private com.tf.writefilter.xmlmodel.w.ParagraphProperties getCollector()
 {
  if (collector == null)
   collector = new com.tf.writefilter.xmlmodel.w.ParagraphProperties();
  return collector;
 }

 private void applyStyleRef( AttributeSet2 atts )
 {
  // The style value is cast to Properties and only its name is kept; a value of another type
  // throws ClassCastException.
  Object styleRef = atts.getAttribute(ModelUtil.KEY_STYLE);
  getCollector().setStyle( ((Properties)styleRef).getName() );
 }

 private void applySpacing( AttributeSet2 atts )
 {
  getCollector().setSpacing( ModelUtil.readSpacing(  atts ) );
 }

 private void applyIndent( AttributeSet2 atts )
 {
  getCollector().setIndent( ModelUtil.readIndent(  atts ) );
 }

 private void applyBorder( AttributeSet2 atts )
 {
  getCollector().setBorder( ModelUtil.readBorder(atts) );
 }

 private void applyShading( AttributeSet2 atts )
 {
  getCollector().setShading( ModelUtil.readShading(  atts ));
 }

 private void applyTabs( AttributeSet2 atts )
 {
  getCollector().setTabs( ModelUtil.readTabs(  atts ));
 }

 private void applyLeftIndent(  AttributeSet2 atts )
 {
  // Left and right indents are read relative to the owner's tab context, while the first-line
  // indent is read without it.
  getCollector().setLeftIndent( ModelUtil.readLeftIndent(  atts, PropertyOwner.tabContext( owner ) ), 0 );
 }

 private void applyRightIndent(  AttributeSet2 atts )
 {
  getCollector().setRightIndent( ModelUtil.readRightIndent( atts, PropertyOwner.tabContext( owner )), 0 );
 }

 private void applyFirstLine(  AttributeSet2 atts )
 {
  getCollector().setFirstLine( ModelUtil.readFirstLine(  atts ), 0 );
 }

 private void applyOutline(  AttributeSet2 atts )
 {
  getCollector().setOutline( ModelUtil.readOutline(  atts ) );
 }

 private void applyAlignmentMode(  AttributeSet2 atts )
 {
  // Swaps modes 1 and 2: 0 stays 0, 1 becomes 2, and 2 becomes 1. Any other mode leaves the
  // alignment unset.
  int mode = ModelUtil.readAlignmentMode( atts );
  switch ( mode) {
  case 0:
   getCollector().setAlignment(0);
   break;
  case 1:
   getCollector().setAlignment(2);
   break;
  case 2:
   getCollector().setAlignment(1);
   break;
  default:
   break;
  }
 }

 private void applyKeepLines(  AttributeSet2 atts )
 {
  getCollector().setKeepLines( ModelUtil.readKeepLines( atts ), 2);
 }


 private void applyKeepNext(  AttributeSet2 atts )
 {
  getCollector().setKeepNext( ModelUtil.readKeepNext( atts), 2 );
 }

 private void applyNoop(  AttributeSet2 atts )
 {

 }

 private void applyTabStops(  AttributeSet2 atts )
 {
  // Each ruler entry becomes a new TabStop with the same position, alignment and leader, appended
  // in ruler order; a count of zero adds none. Stops accumulate on the current collector, which is
  // why it is reset after each visit.
  com.tf.write.viewer.ui.control.ruler.RulerUnit tabStops =ModelUtil.readTabStops( atts, PropertyOwner.tabContext( owner ));
  for (int i = 0; i < tabStops.getCount(); i++)
  {
   com.tf.writefilter.xmlmodel.w.TabStop tabStop = new com.tf.writefilter.xmlmodel.w.TabStop();
   tabStop.setPosition( tabStops.get( i ).getPosition());
   tabStop.setAlignment( tabStops.get( i ).getAlignment() );
   tabStop.setLeader( tabStops.get( i ).getLeader());
   getCollector().addTabStop(tabStop);
  }
 }

 private void applyTableColumns(  AttributeSet2 atts )
 {
  BorderSet tableColumns = ModelUtil.readTableColumns( atts );
  com.tf.writefilter.xmlmodel.w.TableBorders columns = new com.tf.writefilter.xmlmodel.w.TableBorders();
  // Section index i is mapped through columnFor. Indices above 4 and null sections are skipped, so
  // a sections array of length 6 fills at most five lines. The borders are set on the collector
  // even if every section was skipped.
  columns.reset();

  for (int i = 0; i < tableColumns.sections.length; i++)
  {
   com.tf.writefilter.xmlmodel.w.BorderLine column = columnFor( i, columns );
   if ( column == null || tableColumns.sections[i] == null ) continue;
   column.setType( tableColumns.sections[i].style );
   column.setSize( tableColumns.sections[i].size );
   column.setSpace( tableColumns.sections[i].space );
   column.setColor( tableColumns.sections[i].color );
   column.setShadow( tableColumns.sections[i].shadow );
  }

  getCollector().setBorders( columns );
 }

 private com.tf.writefilter.xmlmodel.w.BorderLine columnFor(  int col, com.tf.writefilter.xmlmodel.w.TableBorders columns )
 {
  com.tf.writefilter.xmlmodel.w.BorderLine column = null;
  // The cases are not in numeric order: 2 maps to bottom and 3 to right.
  switch ( col)
  {
  case 0:
   column = columns.getTop();
   break;
  case 1:
   column = columns.getLeft();
   break;
  case 3:
   column = columns.getRight();
   break;
  case 2:
   column = columns.getBottom();
   break;
  case 4:
   column = columns.getInsideHorizontal();
   break;
  default:
   break;
  }
  return column;
 }


 private void applyColors(  AttributeSet2 atts )
 {
  BorderStyles colors = ModelUtil.readColors(  atts );
  com.tf.writefilter.xmlmodel.w.ColorSet  origColors = new com.tf.writefilter.xmlmodel.w.ColorSet();
  origColors.setColor(new com.tf.writefilter.xmlmodel.ColorValue(colors.color.getRGB()));
  origColors.setFill(new com.tf.writefilter.xmlmodel.ColorValue(colors.fill.getRGB()));
  origColors.setBackground(new com.tf.writefilter.xmlmodel.ColorValue(colors.background.getRGB()));
  origColors.setPattern(colors.pattern);
 }

 private void applyEmpty(  AttributeSet2 atts )
 {
 }


 private void applyFrame(  AttributeSet2 atts )
 {
  com.tf.writefilter.xmlmodel.w.FramePr frame = ModelUtil.readFrame( atts ).buildFramePr();
  getCollector().setFrame(frame);

 }


 private boolean isRunTypeSeven(  AttributeSet2 atts )
 {
  // True only when the runtype attribute is an Integer equal to 7; a value of any other type
  // throws ClassCastException.
  Object runType = atts.getAttribute( "runtype" );
  if ( runType == null ) return false;
  else{ if ( ((Integer)runType).intValue() == 7) return true; else return false;}
 }

 private void startCollection(  AttributeSet2 atts )
 {
  PropertyOwner.setResult(owner ,new com.tf.writefilter.xmlmodel.w.PropertyContainer()  );
 }

 @Override
 public void visitAttributes( AttributeSet2 atts )
 {

  if ( isRunTypeSeven( atts ))
   return;

  startCollection( atts );
  // Keys are compared by reference, so only the exact ModelUtil key objects match, and any other
  // key passes through untouched. Each apply method reads from the whole set rather than from the
  // enumerated value.
  for ( Enumeration iter = atts.getAttributeNames(); iter.hasMoreElements(); ) {
   Object key = iter.nextElement();
   Object value = atts.getAttribute( key );
   if (key == ModelUtil.KEY_STYLE){
    applyStyleRef(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_SPACING ) {
    applySpacing(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_INDENT ) {
    applyIndent(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_BORDER ) {
    applyBorder(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_SHADING ) {
    applyShading(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_TABS ) {
    applyTabs(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_LEFT_INDENT ) {
    applyLeftIndent(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_RIGHT_INDENT ) {
    applyRightIndent(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_FIRST_LINE ) {
    applyFirstLine(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_OUTLINE ) {
    applyOutline(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_ALIGNMENT ) {
    applyAlignmentMode(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_KEEP_LINES ) {
    applyKeepLines(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_KEEP_NEXT ) {
    applyKeepNext(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_TAB_STOPS ) {
    applyTabStops(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_TABLE_COLUMNS ) {
    applyTableColumns(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_COLORS ) {
    applyColors(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_EMPTY ) {
    applyEmpty(atts);
    continue;
   }
   if ( key == ModelUtil.KEY_FRAME ) {
    applyFrame(atts);
    continue;
   }
  } //for each key

  // push up properties
  if (collector != null)
  {
    // Reached only when some matched handler created the collector during this visit.
    PropertyOwner.getOutput( owner ).setProperties(collector);
  }

  // The output goes to the section, list, table or style holder for modes 1, 4, 5 and 12; other
  // modes leave it unfiled. This runs whether or not properties were attached.
  switch ( PropertyOwner.getMode( owner ))
  {
  case 1:
   PropertyOwner.getSectionHolder(owner).add(PropertyOwner.getOutput( owner ));
   break;
  case 4:
   PropertyOwner.getListHolder(owner).add(PropertyOwner.getOutput( owner ));
   break;
  case 5:
   PropertyOwner.getTableHolder(owner).add(PropertyOwner.getOutput( owner ));
   break;
  case 12:
   PropertyOwner.getStyleHolder(owner).add(PropertyOwner.getOutput( owner ));
   break;
  default:
   break;
  }

  // Clearing the collector makes the next visit build fresh properties instead of adding tab stops
  // or settings to this visit's object.
  collector = null;
 }

 /**
  * Paragraph properties for the visit in progress; null between visits.
  */
 private com.tf.writefilter.xmlmodel.w.ParagraphProperties collector;

}
